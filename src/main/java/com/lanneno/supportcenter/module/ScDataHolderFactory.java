/*
 * Adapts ScDataHolderModule to dagger's Factory interface: get goes through provide, which asks
 * the module for a new ScDataHolder and throws with the given message if the module returns null.
 */
package com.lanneno.supportcenter.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.lanneno.supportcenter.model.ScDataHolder;

public final class ScDataHolderFactory implements Factory<ScDataHolder> {

    private final ScDataHolderModule module;

    public ScDataHolderFactory(ScDataHolderModule module) {
        // The assert runs only when assertions are enabled; otherwise a null module fails later,
        // inside provide.
        assert module != null;
        this.module = module;
    }

    @Override
    public ScDataHolder get() {
        return provide();
    }

    public ScDataHolder provide() {
        return Preconditions.checkNotNull(module.provideScDataHolder(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ScDataHolder> create(ScDataHolderModule module) {
        return new ScDataHolderFactory(module);
    }
}
