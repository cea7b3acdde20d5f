/*
 * Declares injection entry points for three ticket fragments. Java picks the overload that matches
 * the argument's static type.
 */
package com.valrebex.di;

import com.valrebex.lanneno.bt.view.fragment.ActiveTicketsFragment;
import com.valrebex.lanneno.bt.view.fragment.PassFragment;
import com.valrebex.lanneno.bt.view.fragment.QrCodeTokenFragment;

public interface TicketsInjector {
    void inject(ActiveTicketsFragment fragment);

    void inject(PassFragment fragment);

    void inject(QrCodeTokenFragment fragment);
}
