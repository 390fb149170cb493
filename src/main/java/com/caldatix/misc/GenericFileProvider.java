/*
 * Serves files through FileProvider's content URIs, adding no behavior of its own.
 */
package com.caldatix.misc;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
