package com.privilin.hmcp;

/** Stand-in for the HMCP cloud-gaming SDK (not the real SDK): its switches. */
public class Constants {
    /** debug stage: more logging */
    public static boolean IS_DEBUG = false;
    /** the upload path of a file already ends with its name */
    public static boolean CONFIG_IS_UPLOAD_PATH_CONTAINS_NAME = false;
    /** input method of the cloud instance: 1 lets the app switch it */
    public static int CONFIG_IME_TYPE = 0;
    /** the cloud computer is in keyboard edit mode: keep the server's key map as it is */
    public static boolean CONFIG_IS_CLOUD_COMPUTER_KEYBOARD_EDIT_MODE = false;
    /** keyboard editor: unselected keys gently grow and shrink */
    public static boolean CONFIG_IS_KEYBOARD_EDIT_SHOW_ANIMATION = false;
}
