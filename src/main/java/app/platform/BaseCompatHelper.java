package app.platform;

import platform.PlatformSupport;

/** Base of the app's compat helper: the platform services of PlatformSupport. */
public class BaseCompatHelper extends PlatformSupport {
}
