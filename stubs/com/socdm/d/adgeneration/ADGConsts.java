// Stand-in for Ad Generation's constants: the middleware the banner runs under.
package com.socdm.d.adgeneration;

public class ADGConsts {
    public enum ADGMiddleware {
        COCOS2DX
    }
}
