package com.elvano.gamexy;

public final class R {
}
