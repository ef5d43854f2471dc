// Stand-in for the Getui push SDK's GTCmdMessage (Getui's push servers are not served here): a
// command receipt; none is ever sent here, the app only names the type.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
