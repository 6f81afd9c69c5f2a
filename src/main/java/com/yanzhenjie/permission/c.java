package com.yanzhenjie.permission;

/**
 * <p>
 * Execute.
 * </p>
 */
class c implements f {

    final b a;

    c(b request) {
        this.a = request;
    }

    @Override
    public void a() {
        // Arguments go to the static b.b in the order d, c, b.
        b.b(a.d, a.c, a.b);
    }
}
