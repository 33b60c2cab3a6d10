/*
 * Subclasses the support FileProvider unchanged, under its own class name.
 */
package com.mivorio.dev623844.app677695;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
