/*
 * Supplies ProtocolHttpGateway.PrepareLocalAdEventListener instances to Dagger: each get() builds
 * a new listener and passes it through the stored members injector, so calls never share an
 * instance.
 */
package com.vungle.publisher.protocol;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ProtocolHttpGateway$PrepareLocalAdEventListener_Factory implements Factory<ProtocolHttpGateway.PrepareLocalAdEventListener> {
    private final MembersInjector<ProtocolHttpGateway.PrepareLocalAdEventListener> membersInjector;

    public ProtocolHttpGateway$PrepareLocalAdEventListener_Factory(MembersInjector<ProtocolHttpGateway.PrepareLocalAdEventListener> membersInjector) {
        // JVM assertions are off by default, so this null check only applies when they are
        // enabled.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    @Override
    public final ProtocolHttpGateway.PrepareLocalAdEventListener get() {
        // Injection runs after construction, so the listener's constructor cannot use injected
        // members.
        return MembersInjectors.injectMembers(this.membersInjector, new ProtocolHttpGateway.PrepareLocalAdEventListener());
    }

    public static Factory<ProtocolHttpGateway.PrepareLocalAdEventListener> create(MembersInjector<ProtocolHttpGateway.PrepareLocalAdEventListener> membersInjector) {
        return new ProtocolHttpGateway$PrepareLocalAdEventListener_Factory(membersInjector);
    }
}
