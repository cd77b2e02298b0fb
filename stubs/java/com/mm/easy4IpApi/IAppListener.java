/*
 * Declares upgrade callbacks: completion, plus progress and errors that each carry a type code.
 */
package com.mm.easy4IpApi;

/**
 * Stand-in: listener of the cloud client SDK (see Easy4IpComponentApi) for a device upgrade.
 */
public interface IAppListener {
    void onUpgradeFinshed();

    void onPrgress(int type, int prgress);

    void onError(int type, int errorID);
}
