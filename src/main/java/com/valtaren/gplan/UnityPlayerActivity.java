/*
 * Inherits all behaviour from UnityPlayerNativeActivity without adding any.
 */
package com.valtaren.gplan;

public class UnityPlayerActivity extends UnityPlayerNativeActivity {
}
