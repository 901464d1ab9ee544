package com.wellebex.zjxsyy;

/**
 * Build可用变量
 */
public final class BuildConfig {
  public static final boolean DEBUG = true;
}
