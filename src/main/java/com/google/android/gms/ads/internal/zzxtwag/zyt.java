package com.google.android.gms.ads.internal.zzxtwag;

/**
 * Empty class with no members.
 */
public class zyt {}
