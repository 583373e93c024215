/*
 * Empty screen that only inherits its behavior from BaseActivity.
 */
package com.netease.epay.activities;

public class ManagePasswordActivity extends BaseActivity {
}
