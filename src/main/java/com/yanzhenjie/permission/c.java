package com.yanzhenjie.permission;

/**
 * <p>
 * Execute.
 * </p>
 */
class c implements f {

    final DefaultRequest request;

    c(DefaultRequest request) {
        this.request = request;
    }

    @Override
    public void a() {
        // Arguments go to the static DefaultRequest.b in the order d, c, b.
        DefaultRequest.b(request.d, request.c, request.b);
    }
}
