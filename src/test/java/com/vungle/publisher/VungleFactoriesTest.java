/*
 * Checks that the generated factories' get() builds a new instance on each call and hands it to
 * the members injector given to create. Collecting every injection in one list and comparing it
 * with the returned objects proves both the order of injection and that each returned object was
 * injected.
 */
package com.vungle.publisher;

import com.vungle.publisher.db.model.StreamingAdPlay$Factory_Factory;
import com.vungle.publisher.protocol.ProtocolHttpGateway$PrepareLocalAdEventListener_Factory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VungleFactoriesTest {
    @Test
    public void factoriesReturnNewMembersInjectedInstances() {
        List<Object> injected = new ArrayList<>();
        Object first = ProtocolHttpGateway$PrepareLocalAdEventListener_Factory.create(injected::add).get();
        Object second = ProtocolHttpGateway$PrepareLocalAdEventListener_Factory.create(injected::add).get();
        Object play = StreamingAdPlay$Factory_Factory.create(injected::add).get();
        assertEquals(Arrays.asList(first, second, play), injected);
        // Three distinct objects show that no instance is reused across calls or factories.
        assertEquals(3, injected.stream().distinct().count());
    }
}
