// Stand-in for Google Play services' sign-in / account picker screen: a plain list of the device's
// accounts (AccountManager, type "com.google" unless the picker Intent names other types). Picking
// one finishes with RESULT_OK and the account in AccountManager.KEY_ACCOUNT_NAME / KEY_ACCOUNT_TYPE;
// back finishes with RESULT_CANCELED. Must be declared in the app's manifest.
package com.google.android.gms.auth.api.signin.internal;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Account list; the ListView has id android.R.id.list and its empty text android.R.id.empty.
 */
public class SignInActivity extends Activity {

    /** Action of AccountPicker's Intent (the picker cannot name a component without a Context). */
    public static final String ACTION_CHOOSE_ACCOUNT = "com.google.android.gms.common.account.CHOOSE_ACCOUNT";
    /** String[] extra: the account types to list; "com.google" when absent. */
    public static final String EXTRA_ACCOUNT_TYPES = "allowableAccountTypes";
    public static final String ACCOUNT_TYPE = "com.google";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Choose an account");
        String[] types = getIntent().getStringArrayExtra(EXTRA_ACCOUNT_TYPES);
        if (types == null) {
            types = new String[]{ACCOUNT_TYPE};
        }
        final List<Account> accounts = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (String type : types) {
            for (Account account : AccountManager.get(this).getAccountsByType(type)) {
                accounts.add(account);
                names.add(account.name);
            }
        }

        ListView list = new ListView(this);
        list.setId(android.R.id.list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        TextView empty = new TextView(this);
        empty.setId(android.R.id.empty);
        empty.setText("No Google account on this device");
        empty.setPadding(32, 32, 32, 32);
        list.setEmptyView(empty);
        FrameLayout root = new FrameLayout(this);
        root.addView(list);
        root.addView(empty);
        setContentView(root);

        setResult(RESULT_CANCELED);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Account account = accounts.get(position);
                Intent data = new Intent();
                data.putExtra(AccountManager.KEY_ACCOUNT_NAME, account.name);
                data.putExtra(AccountManager.KEY_ACCOUNT_TYPE, account.type);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * The Google account of that name in the device's AccountManager, or null.
     */
    public static Account findAccount(Context context, String name) {
        if (name == null) {
            return null;
        }
        for (Account account : AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE)) {
            if (name.equals(account.name)) {
                return account;
            }
        }
        return null;
    }
}
