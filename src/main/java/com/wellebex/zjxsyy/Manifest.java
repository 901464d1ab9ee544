/*
 * Exposes one custom permission name, SENDMAIL, as a string constant.
 */
package com.wellebex.zjxsyy;

/**
 * Manifest
 */
public final class Manifest {
  public static final class permission {
    public static final String SENDMAIL="oem.permission.SENDMAIL";
  }
}
