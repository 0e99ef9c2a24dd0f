// Stand-in for Google Play services (com.google.android.gms.common.AccountPicker): its Intent opens
// the stand-in account list (SignInActivity, through its intent-filter action).
package com.google.android.gms.common;

import android.accounts.Account;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.internal.SignInActivity;

import java.util.ArrayList;

/**
 * Builds the account chooser Intent; its result carries AccountManager.KEY_ACCOUNT_NAME.
 */
public final class AccountPicker {

    private AccountPicker() {
    }

    /**
     * Only the account types are used; the other arguments are ignored.
     */
    public static Intent newChooseAccountIntent(Account selectedAccount,
                                                ArrayList<Account> allowableAccounts,
                                                String[] allowableAccountTypes,
                                                boolean alwaysPromptForAccount,
                                                String descriptionOverrideText,
                                                String addAccountAuthTokenType,
                                                String[] addAccountRequiredFeatures,
                                                Bundle addAccountOptions) {
        // Always shows the list; Play services skips it for a single account unless
        // alwaysPromptForAccount.
        Intent intent = new Intent(SignInActivity.ACTION_CHOOSE_ACCOUNT);
        if (allowableAccountTypes != null) {
            intent.putExtra(SignInActivity.EXTRA_ACCOUNT_TYPES, allowableAccountTypes);
        }
        return intent;
    }
}
