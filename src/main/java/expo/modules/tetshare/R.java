package expo.modules.tetshare;

public final class R {
  private R() {}
}
