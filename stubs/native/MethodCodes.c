/* Stand-in for the app's native library MethodCodes: Commons loads it with System.loadLibrary,
   and nothing calls generateMethodCode, so it defines nothing. */
