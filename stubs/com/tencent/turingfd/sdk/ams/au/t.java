// Stand-in for the device-risk SDK's token type (the code only names the type).
package com.tencent.turingfd.sdk.ams.au;

public class t {
}
