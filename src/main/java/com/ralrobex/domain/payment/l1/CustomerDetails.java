package com.ralrobex.domain.payment.l1;

import com.ralrobex.domain.payment.l0.CustomerCards;
import java.util.List;

/**
 * The customer of a booking, with the cards registered to them.
 */
public class CustomerDetails {

    private List<CustomerCards> customerCards;

    public List<CustomerCards> getCustomerCards() {
        return customerCards;
    }

    public void setCustomerCards(List<CustomerCards> customerCards) {
        this.customerCards = customerCards;
    }
}
