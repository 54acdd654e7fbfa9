package com.startapp.android.publish;

/** Stand-in for the StartApp SDK's ad; it carries nothing. */
public class Ad {
}
