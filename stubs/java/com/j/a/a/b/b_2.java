package com.j.a.a.b;

import com.f.a.x;

/** Stand-in for the (obfuscated) string callback of the live SDK's HTTP helper: a(request, error) / a(body). */
public abstract class b_2 {
    public abstract void a(x request, Exception e);

    public abstract void a(String response);
}
