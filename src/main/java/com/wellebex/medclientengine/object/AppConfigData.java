/*
 * Serializable holder of four public fields with no methods; callers read and write them directly.
 */
package com.wellebex.medclientengine.object;

import java.io.Serializable;

public class AppConfigData implements Serializable{

    private static final long serialVersionUID = 4695239585188186525L;

    public String protocol;
    public boolean encFlag;
    public String desKey;
    public String hosId;

}
