package com.elvano.bcore.module.xsdk;
