package com.elvano.bcore.module.elvano;
