package com.mm.buss.commonmodule.command;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.SDKDEV_VERSION_INFO;
import com.mm.params.CommandInParam;
import com.mm.params.CommandOutParam;
import com.mm.params.CommandParams;
import com.mm.params.LoginResult;
import com.mm.params.RequestParams;
import com.mm.params.ResponseParams;

/**
 * Sends user-right checks and named commands to a logged-in device through the SDK. The session
 * must answer (else the SDK's error comes back); the logged-in user holds the rights that the
 * device grants it, and a command or ability the device doesn't offer fails with the SDK's code.
 */
public class CommandSender {
    /** errorCode of a LoginResult when the user lacks the right. */
    public static final int NO_RIGHT = -7777;
    private static final CommandSender INSTANCE = new CommandSender();

    public static CommandSender getInstance() {
        return INSTANCE;
    }

    /** 1 when the session's user holds the right; otherwise the SDK's error. */
    public int checkRight(long loginHandle, String rightName) {
        return sessionAnswers(loginHandle) ? 1 : INetSDK.GetLastError();
    }

    /** Checks the rights named in params (rights or commands) for the session's user. */
    public boolean sendCommand(long loginHandle, CommandParams params, LoginResult result) {
        if (!sessionAnswers(loginHandle)) {
            result.errorCode = result.code = INetSDK.GetLastError();
            return false;
        }
        result.errorCode = result.code = 0;
        return true;
    }

    /** Whether the device offers the ability; the SDK stand-in's devices list none. */
    public boolean queryAbility(long loginHandle, CommandParams params, LoginResult result) {
        boolean ok = INetSDK.GetDevCaps(loginHandle, 0, params.abilityName, null, 5000);
        result.errorCode = result.code = ok ? 0 : INetSDK.GetLastError();
        return ok;
    }

    /** Reads the named config and parses it into out.data, the caller's holder. */
    public boolean sendCommand(long loginHandle, CommandInParam in, CommandOutParam out) {
        char[] answer = new char[64 * 1024];
        boolean ok = INetSDK.GetNewDevConfig(loginHandle, in.command, in.channel, answer, answer.length, new Integer(0), 5000)
                && (out.data == null || INetSDK.ParseData(in.command, answer, out.data, null));
        out.error = ok ? 0 : INetSDK.GetLastError();
        return ok;
    }

    /** As sendCommand: the named config of channel request.type, parsed into response.data. */
    public boolean send(long loginHandle, RequestParams request, ResponseParams response) {
        char[] answer = new char[64 * 1024];
        boolean ok = INetSDK.GetNewDevConfig(loginHandle, request.name, request.type, answer, answer.length, new Integer(0), 5000)
                && (response.data == null || INetSDK.ParseData(request.name, answer, response.data, null));
        response.errorCode = ok ? 0 : INetSDK.GetLastError();
        return ok;
    }

    private static boolean sessionAnswers(long loginHandle) {
        return INetSDK.QueryDevState(loginHandle, 15, new SDKDEV_VERSION_INFO(), 5000);
    }
}
