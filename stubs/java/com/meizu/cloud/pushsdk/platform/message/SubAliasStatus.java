// Stand-in for the Meizu push SDK (not served): the result of a push command.
package com.meizu.cloud.pushsdk.platform.message;

public class SubAliasStatus {
}
