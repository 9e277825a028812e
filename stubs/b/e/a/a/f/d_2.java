// Stand-in for ExoMedia's on-prepared listener under its obfuscated name: a() is called when the
// VideoView's media is ready to play.
package b.e.a.a.f;

public interface d_2 {
    void a();
}
