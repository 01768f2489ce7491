package com.elvano.bcore.base;
