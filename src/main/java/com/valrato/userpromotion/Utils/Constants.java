package com.valrato.userpromotion.Utils;

/**
 * Shared int constants; interface fields are implicitly public, static and final.
 */
public interface Constants {
    int SPLASH_TIME_DURATION = 2000;
    int GELLARY_PICK = 2020;
    int CAMERA_PICK = 2010;
}
