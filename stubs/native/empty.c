/* Stand-in: the native libraries that the app loads are a device's and a player's software; each is built from this empty file so that System.loadLibrary finds it. */
