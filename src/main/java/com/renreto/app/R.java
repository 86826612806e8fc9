package com.renreto.app;

public final class R {
}
