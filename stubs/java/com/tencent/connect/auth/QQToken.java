// Stand-in for the QQ Connect SDK (com.tencent.tauth / connect / open, not served): plain sign-in and share
// stand-in written from the app's callers. Nothing talks to QQ: requests end as they would on a device
// without the QQ app.
package com.tencent.connect.auth;

/** The app id and sign-in state a share request is made with; no one is ever signed in here. */
public class QQToken {
}
