package com.example.gaga.xingtaifangchan;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.example.gaga.xingtaifangchan.permission.JPUSH_MESSAGE";
  }
}
