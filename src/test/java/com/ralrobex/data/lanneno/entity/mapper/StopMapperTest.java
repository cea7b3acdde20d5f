package com.ralrobex.data.lanneno.entity.mapper;

import static org.junit.Assert.assertEquals;

import com.ralrobex.domain.agency.Stop2;

import org.junit.Test;

/** A domain stop saved as an entity, as ticket info stops are, reads back as the same stop. */
public class StopMapperTest {

    @Test
    public void savedStopKeepsItsId() {
        StopMapper mapper = new StopMapper();
        Stop2 stop = new Stop2("42");
        stop.setStopName("Andheri");

        assertEquals("42", mapper.toStop(mapper.toStopEntity(stop)).getId());
    }
}
