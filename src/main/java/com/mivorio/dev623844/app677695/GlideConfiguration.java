package com.mivorio.dev623844.app677695;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {
    @Override
    public final void a(GlideBuilder builder) {
        // Prefers ARGB_8888 decoding: full colour at four bytes per pixel.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
