package com.company.NetSDK;

/** Stand-in for a struct of the device SDK (not served anywhere): only the fields the app uses. */
public class CFG_ANALYSERULES_INFO {
    public int nRuleCount;
    public CFG_RULE_INFO[] pRuleBuf;
    public Object[] pIvsRuleBuf;

    public CFG_ANALYSERULES_INFO(int maxRules) {
        pRuleBuf = new CFG_RULE_INFO[maxRules];
        pIvsRuleBuf = new Object[maxRules];
        for (int i = 0; i < maxRules; i++) {
            pRuleBuf[i] = new CFG_RULE_INFO();
        }
    }
}
