/*
 * Supplies StreamingAdPlay.Factory objects through Dagger's Factory interface: each get() call
 * builds a new Factory and runs the stored members injector on it before returning it.
 */
package com.vungle.publisher.db.model;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class StreamingAdPlay$Factory_Factory implements Factory<StreamingAdPlay.Factory> {
    private final MembersInjector<StreamingAdPlay.Factory> membersInjector;

    public StreamingAdPlay$Factory_Factory(MembersInjector<StreamingAdPlay.Factory> membersInjector) {
        // This null check runs only when the JVM has assertions enabled.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    @Override
    public final StreamingAdPlay.Factory get() {
        return MembersInjectors.injectMembers(this.membersInjector, new StreamingAdPlay.Factory());
    }

    /**
     * Same as calling the constructor, but the result is typed as the Factory interface.
     */
    public static Factory<StreamingAdPlay.Factory> create(MembersInjector<StreamingAdPlay.Factory> membersInjector) {
        return new StreamingAdPlay$Factory_Factory(membersInjector);
    }
}
