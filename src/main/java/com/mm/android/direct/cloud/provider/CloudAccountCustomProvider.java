package com.mm.android.direct.cloud.provider;

import com.cloud.provider.AccountCustomProvider;

/**
 * The account UI hooks under the name the apiModule route gives them
 * ("/apiModule/provider/AccountCustomProvider"): those of com.cloud.provider.AccountCustomProvider.
 */
public class CloudAccountCustomProvider extends AccountCustomProvider {
}
