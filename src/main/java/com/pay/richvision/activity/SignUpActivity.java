package com.pay.richvision.activity;

/**
 * Sign-up screen; the login screen names it but nothing opens it yet.
 */
public class SignUpActivity extends NewBaseActivity {
}
