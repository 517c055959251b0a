package com.zalvidor.shentu.tianhengst;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
