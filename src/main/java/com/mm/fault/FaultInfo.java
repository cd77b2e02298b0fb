package com.mm.fault;

/** A device fault, as AlarmControlModule.Callback's fault answer names it. */
public class FaultInfo {
}
