// Stand-in for Glide's CenterCrop under its obfuscated name: it is the real
// com.bumptech.glide.load.resource.bitmap.CenterCrop.
package b.d.a.l.w.c;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public class i extends CenterCrop {
}
