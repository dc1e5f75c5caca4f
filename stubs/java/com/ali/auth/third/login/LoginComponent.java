package com.ali.auth.third.login;

import com.ali.auth.third.core.MemberSDK;
import com.ali.auth.third.core.model.RpcResponse;
import com.ali.auth.third.core.model.Session;

/** Stand-in for the auth SDK's silent sign-in: answers with the current local session, if any. */
public class LoginComponent {
    public static RpcResponse<Session> loginByRefreshToken() {
        LoginService service = MemberSDK.getService(LoginService.class);
        if (service == null || service.getSession() == null) {
            return null;
        }
        RpcResponse<Session> response = new RpcResponse<>();
        response.returnValue = service.getSession();
        return response;
    }
}
