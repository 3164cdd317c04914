package expo.modules.buildinfo;

public final class R {
  private R() {}
}
