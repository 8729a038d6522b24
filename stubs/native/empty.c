/*
 * Stand-in for the device's native libraries that this machine lacks: the build compiles this
 * file with gcc into each library the app loads by name (ImageIdentifierII: System.loadLibrary
 * "opencv_java3" and "headposelib"), so that loading succeeds. It exports no functions:
 * OpenCV's Java classes get their real native code from org.openpnp:opencv, and no Java
 * native method of the app that is called needs these libraries.
 */
typedef int empty_stand_in;  /* ISO C wants at least one declaration */
