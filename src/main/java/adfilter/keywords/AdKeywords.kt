/*
 * Keeps a shared table of fixed text strings and builds, for an app's package name, the list of
 * resource strings that belong to that player, plus generic helpers that copy a collection into an
 * array and binary-search a sorted int array. getAdStrings first asks getPackageIndex for a code,
 * passes it through ArrayLookup.toIndexUnsafe, and uses the result to pick resource strings from
 * the app's Context. For two of its branches the whole adKeywords table is appended after the
 * resource strings. The copy helpers and binarySearch read no state from this object except the
 * shared EMPTY_ARRAY, and no call order is required.
 */
package adfilter.keywords

import bluepie.ad_silence.R
import java.util.Collections
import apps.AppInfo
import apps.ArrayLookup

object AdKeywords {
    /**
     * The reference is final, but as a public array field its elements can still be reassigned by
     * any caller, and getAdStrings copies whatever it holds at call time. Entries repeat (for
     * example "Advertisement" appears three times and "Your song will play after this short
     * message" twice), and the repeats carry through into the list getAdStrings returns.
     */
    @JvmField
    val adKeywords = arrayOf("Advertisement",
            "Spotify", "Advertensie", "\u121b\u1235\u1273\u12c8\u1242\u12eb", "\u0625\u0639\u0644\u0627\u0646", "\u0625\u0639\u0644\u0627\u0646",
            "\u0625\u0634\u0647\u0627\u0631", "\u0627\u0644\u0625\u0639\u0644\u0627\u0646\u0627\u062a", "Reklam", "\u0420\u0435\u043a\u043b\u0430\u043c\u0430",
            "\u09ac\u09bf\u099c\u09cd\u099e\u09be\u09aa\u09a8", "Oglas", "Anunci", "Reklama", "Reklame", "Werbung", "\u0394\u03b9\u03b1\u03c6\u03ae\u03bc\u03b9\u03c3\u03b7",
            "Advertisement", "Anuncio", "Anuncio", "Publicidad", "Anuncio", "Reklaam", "Iragarkia", "\u062a\u0628\u0644\u06cc\u063a", "Mainos", "Annonce",
            "Publicit\u00e9", "Publicidade", "\u0a9c\u0abe\u0ab9\u0ac7\u0ab0\u0abe\u0aa4", "\u0935\u093f\u091c\u094d\u091e\u093e\u092a\u0928", "Oglas", "Rekl\u00e1m",
            "Iklan", "Augl\u00fdsing", "Pubblicit\u00e0", "\u05e4\u05e8\u05e1\u05d5\u05de\u05ea", "\u5e83\u544a", "\u0c9c\u0cbe\u0cb9\u0cc0\u0cb0\u0cbe\u0ca4\u0cc1", "\uad11\uace0",
            "Reklama", "Rekl\u0101ma", "\u0420\u0435\u043a\u043b\u0430\u043c\u0430", "\u0d2a\u0d30\u0d38\u0d4d\u0d2f\u0d02", "\u091c\u093e\u0939\u093f\u0930\u093e\u0924", "Iklan", "\u062a\u0628\u0644\u06cc\u063a", "Annonser", "\u0935\u093f\u091c\u094d\u091e\u093e\u092a\u0928",
            "Advertentie", "\u0b2c\u0b3f\u0b1c\u0b4d\u0b1e\u0b3e\u0b2a\u0b28", "\u0a35\u0a3f\u0a17\u0a3f\u0a06\u0a2a\u0a28", "\u0627\u0634\u062a\u06c1\u0627\u0631", "Reklama", "An\u00fancio", "Publicidade", "Anun\u021b",
            "\u0420\u0435\u043a\u043b\u0430\u043c\u0430", "Reklama", "Oglas", "Oglas", "Reklam", "Tangazo", "\u0bb5\u0bbf\u0bb3\u0bae\u0bcd\u0baa\u0bb0\u0bae\u0bcd",
            "\u0c2a\u0c4d\u0c30\u0c1a\u0c3e\u0c30\u0c02", "\u0e42\u0e06\u0e29\u0e13\u0e32", "Advertisement", "Reklam", "\u0420\u0435\u043a\u043b\u0430\u043c\u0430",
            "\u0627\u0634\u062a\u06c1\u0627\u0631", "Qu\u1ea3ng c\u00e1o", "\u5e7f\u544a", "\u5ee3\u544a", "\u5ee3\u544a", "Isikhangiso",
            "Your song will play after this short message",
            "Jou liedjie gaan na hierdie kort boodskap speel",
            "\u1219\u12da\u1243\u12ce \u12a8\u12da\u1205 \u12a0\u132d\u122d \u1218\u120d\u12d5\u12ad\u1275 \u1260\u128b\u120b \u12ed\u132b\u12c8\u1273\u120d",
            "\u0633\u062a\u0628\u062f\u0623 \u0628\u0627\u0644\u0627\u0633\u062a\u0645\u0627\u0639 \u0625\u0644\u0649 \u0623\u063a\u0646\u064a\u062a\u0643 \u0628\u0639\u062f \u0647\u0630\u0647 \u0627\u0644\u0631\u0633\u0627\u0644\u0629 \u0627\u0644\u0642\u0635\u064a\u0631\u0629",
            "\u0623\u063a\u0646\u064a\u062a\u0643 \u0647\u062a\u0634\u062a\u063a\u0644 \u0628\u0639\u062f \u0627\u0644\u0631\u0633\u0627\u0644\u0629 \u0627\u0644\u0642\u0635\u064a\u0631\u0629 \u062f\u064a",
            "\u0623\u063a\u0646\u064a\u062a\u0643 \u063a\u0627\u062f\u064a \u062a\u062e\u062f\u0645 \u0645\u0646 \u0628\u0639\u062f \u0647\u0627\u062f \u0627\u0644\u0631\u0633\u0627\u0644\u0629 \u0627\u0644\u0642\u0635\u064a\u0631",
            "\u0623\u063a\u0646\u064a\u062a\u0643 \u0631\u062d \u062a\u0634\u062a\u063a\u0644 \u0628\u0639\u062f \u0647\u0630\u0647 \u0627\u0644\u0631\u0633\u0627\u0644\u0629 \u0627\u0644\u0642\u0635\u064a\u0631\u0629",
            "Mahn\u0131n bu q\u0131sa mesajdan sonra oxudulacaq",
            "\u041f\u0435\u0441\u0435\u043d\u0442\u0430 \u0432\u0438 \u0449\u0435 \u0441\u0435 \u043f\u0443\u0441\u043d\u0435 \u0441\u043b\u0435\u0434 \u0442\u043e\u0432\u0430 \u043a\u0440\u0430\u0442\u043a\u043e \u0441\u044a\u043e\u0431\u0449\u0435\u043d\u0438\u0435",
            "\u0986\u09aa\u09a8\u09be\u09b0 \u0997\u09be\u09a8\u099f\u09bf \u098f\u0987 \u09b8\u0982\u0995\u09cd\u09b7\u09bf\u09aa\u09cd\u09a4 \u09ac\u09be\u09b0\u09cd\u09a4\u09be\u09b0 \u09aa\u09b0\u09c7 \u099a\u09b2\u09ac\u09c7",
            "Pjesma \u0107e se reproducirati nakon ove kratke poruke",
            "Skladba se p\u0159ehraje po t\u00e9to kr\u00e1tk\u00e9 zpr\u00e1v\u011b.",
            "Din sang afspilles efter denne korte meddelelse",
            "Deinen Song h\u00f6rst du nach dieser kurzen Botschaft.",
            "\u03a4\u03bf \u03c4\u03c1\u03b1\u03b3\u03bf\u03cd\u03b4\u03b9 \u03c3\u03bf\u03c5 \u03b8\u03b1 \u03be\u03b5\u03ba\u03b9\u03bd\u03ae\u03c3\u03b5\u03b9 \u03bc\u03b5\u03c4\u03ac \u03b1\u03c0\u03cc \u03b1\u03c5\u03c4\u03cc \u03c4\u03bf \u03c3\u03cd\u03bd\u03c4\u03bf\u03bc\u03bf \u03bc\u03ae\u03bd\u03c5\u03bc\u03b1",
            "Your song will play after this short message",
            "Tu canci\u00f3n se reproducir\u00e1 despu\u00e9s de este breve mensaje",
            "Tu canci\u00f3n sonar\u00e1 tras este breve mensaje.",
            "Sinu laul esitatakse p\u00e4rast seda l\u00fchis\u00f5numit",
            "Mezu labur honen ondoren erreproduzituko da abestia",
            "\u0622\u0647\u0646\u06af \u0634\u0645\u0627 \u0628\u0639\u062f \u0627\u0632 \u0627\u06cc\u0646 \u067e\u06cc\u0627\u0645 \u06a9\u0648\u062a\u0627\u0647 \u067e\u062e\u0634 \u062e\u0648\u0627\u0647\u062f \u0634\u062f",
            "Kappale soi t\u00e4m\u00e4n lyhyen viestin j\u00e4lkeen",
            "Votre titre se lancera apr\u00e8s cette courte pub",
            "Nous ferons jouer votre chanson apr\u00e8s ce court message",
            "A canci\u00f3n reproducirase despois desta breve mensaxe",
            "\u0aa4\u0aae\u0abe\u0ab0\u0ac1\u0a82 \u0a97\u0ac0\u0aa4 \u0a86 \u0a9f\u0ac2\u0a82\u0a95\u0abe \u0ab8\u0a82\u0aa6\u0ac7\u0ab6 \u0aaa\u0a9b\u0ac0 \u0ab5\u0abe\u0a97\u0ab6\u0ac7",
            "\u0906\u092a\u0915\u093e \u0917\u093e\u0928\u093e \u0907\u0938 \u091b\u094b\u091f\u0947 \u0938\u0947 \u0938\u0902\u0926\u0947\u0936 \u0915\u0947 \u092c\u093e\u0926 \u091a\u0932\u0947\u0917\u093e",
            "Va\u0161a pjesma reproducirat \u0107e se nakon ove kratke poruke",
            "A dal a r\u00f6vid \u00fczenet ut\u00e1n indul",
            "Lagu kamu akan diputar setelah pesan singkat ini",
            "Lagi\u00f0 spilast eftir \u00feessi stuttu skilabo\u00f0",
            "Il brano inizier\u00e0 dopo questo breve messaggio",
            "\u05d4\u05d9\u05e9\u05e8 \u05d9\u05d5\u05e9\u05de\u05e2 \u05d0\u05d7\u05e8\u05d9 \u05d4\u05d4\u05d5\u05d3\u05e2\u05d4 \u05d4\u05e7\u05e6\u05e8\u05d4 \u05d4\u05d1\u05d0\u05d4",
            "\u97f3\u697d\u306f\u5e83\u544a\u306e\u5f8c\u306b\u518d\u751f\u3055\u308c\u307e\u3059",
            "\u0c88 \u0c95\u0cbf\u0cb0\u0cc1 \u0cb8\u0c82\u0ca6\u0cc7\u0cb6\u0ca6 \u0ca8\u0c82\u0ca4\u0cb0 \u0ca8\u0cbf\u0cae\u0ccd\u0cae \u0cb9\u0cbe\u0ca1\u0cc1 \u0caa\u0ccd\u0cb2\u0cc7 \u0c86\u0c97\u0cc1\u0ca4\u0ccd\u0ca4\u0ca6\u0cc6",
            "\uc9e7\uc740 \uad11\uace0 \ud6c4\uc5d0 \uace1\uc774 \uc7ac\uc0dd\ub429\ub2c8\ub2e4.",
            "Daina bus paleista po \u0161io trumpo prane\u0161imo",
            "Tava dziesma tiks atska\u0146ota p\u0113c \u012bsas zi\u0146as",
            "\u041f\u0435\u0441\u043d\u0430\u0442\u0430 \u045c\u0435 \u0441\u0435 \u043f\u0443\u0448\u0442\u0438 \u043f\u043e \u043a\u0440\u0430\u0442\u043a\u0430\u0432\u0430 \u043f\u043e\u0440\u0430\u043a\u0430",
            "\u0d08 \u0d39\u0d4d\u0d30\u0d38\u0d4d\u0d35 \u0d38\u0d28\u0d4d\u0d26\u0d47\u0d36\u0d24\u0d4d\u0d24\u0d3f\u0d28\u0d4d \u0d36\u0d47\u0d37\u0d02 \u0d28\u0d3f\u0d19\u0d4d\u0d19\u0d33\u0d41\u0d1f\u0d46 \u0d17\u0d3e\u0d28\u0d02 \u0d2a\u0d4d\u0d32\u0d47 \u0d1a\u0d46\u0d2f\u0d4d\u0d2f\u0d41\u0d02",
            "\u092f\u093e \u091b\u094b\u091f\u094d\u092f\u093e\u0936\u093e \u0938\u0902\u0926\u0947\u0936\u093e\u0928\u0902\u0924\u0930 \u0924\u0941\u092e\u091a\u0947 \u0917\u093e\u0923\u0947 \u092a\u094d\u0932\u0947 \u0915\u0947\u0932\u0947 \u091c\u093e\u0908\u0932",
            "Lagu anda akan dimainkan selepas pesanan ringkas ini",
            "\u0622\u0647\u0646\u06af \u0634\u0645\u0627 \u0628\u0639\u062f \u0627\u0632 \u0627\u06cc\u0646 \u067e\u06cc\u0627\u0645 \u06a9\u0648\u062a\u0627\u0647 \u067e\u062e\u0634 \u062e\u0648\u0627\u0647\u062f \u0634\u062f",
            "L\u00e5ten din spilles av etter denne korte meldingen",
            "\u0924\u092a\u093e\u0908\u0902\u0915\u094b \u0917\u0940\u0924 \u092f\u094b \u091b\u094b\u091f\u094b \u0938\u0928\u094d\u0926\u0947\u0936 \u0938\u0915\u093f\u090f\u092a\u091b\u093f \u092c\u091c\u094d\u0928\u0947 \u091b",
            "Het nummer begint na deze korte reclameboodschap.",
            "\u0b06\u0b2a\u0b23\u0b19\u0b4d\u0b15\u0b30 \u0b17\u0b40\u0b24 \u0b0f\u0b39\u0b3f \u0b15\u0b4d\u0b37\u0b41\u0b26\u0b4d\u0b30 \u0b2c\u0b3e\u0b30\u0b4d\u0b24\u0b4d\u0b24\u0b3e \u0b2a\u0b30\u0b47 \u0b1a\u0b3e\u0b32\u0b3f\u0b2c",
            "\u0a24\u0a41\u0a39\u0a3e\u0a21\u0a3e \u0a17\u0a3e\u0a23\u0a3e \u0a07\u0a38 \u0a1b\u0a4b\u0a1f\u0a47 \u0a38\u0a41\u0a28\u0a47\u0a39\u0a47 \u0a24\u0a4b\u0a02 \u0a2c\u0a3e\u0a05\u0a26 \u0a1a\u0a71\u0a32\u0a47\u0a17\u0a3e",
            "\u062a\u06c1\u0627\u0688\u0627 \u06af\u0627\u0646\u0627 \u0627\u06cc\u0633 \u0686\u06be\u0648\u0679\u06d2 \u067e\u06cc\u063a\u0627\u0645 \u062a\u0648\u06ba \u0628\u0639\u062f \u0686\u0644\u0627\u06cc\u0627 \u062c\u0627\u0648\u06d2 \u06af\u0627",
            "Utw\u00f3r zostanie odtworzony po kr\u00f3tkim komunikacie.",
            "Sua m\u00fasica ser\u00e1 reproduzida depois desta breve mensagem",
            "A tua m\u00fasica ser\u00e1 reproduzida ap\u00f3s esta breve mensagem",
            "Melodia ta se va reda dup\u0103 acest mesaj scurt",
            "\u0422\u0440\u0435\u043a \u043d\u0430\u0447\u043d\u0435\u0442\u0441\u044f \u043f\u043e\u0441\u043b\u0435 \u043a\u043e\u0440\u043e\u0442\u043a\u043e\u0433\u043e \u0441\u043e\u043e\u0431\u0449\u0435\u043d\u0438\u044f",
            "Skladba sa prehr\u00e1 po tejto kr\u00e1tkej spr\u00e1ve",
            "Tvoja skladba se bo predvajala po tem kratkem sporo\u010dilu",
            "Pesma \u0107e se pustiti posle ove kratke poruke",
            "L\u00e5ten spelas upp efter det h\u00e4r korta meddelandet",
            "Wimbo wako utachezwa baada ya ujumbe huu mfupi",
            "\u0b87\u0ba8\u0bcd\u0ba4\u0b95\u0bcd \u0b95\u0bc1\u0bb1\u0bc1\u0b95\u0bbf\u0baf \u0b9a\u0bc6\u0baf\u0bcd\u0ba4\u0bbf\u0b95\u0bcd\u0b95\u0bc1\u0baa\u0bcd \u0baa\u0bbf\u0bb1\u0b95\u0bc1 \u0b89\u0b99\u0bcd\u0b95\u0bb3\u0bcd \u0baa\u0bbe\u0b9f\u0bb2\u0bcd \u0baa\u0bbf\u0bb3\u0bc7 \u0b86\u0b95\u0bc1\u0bae\u0bcd",
            "\u0c08 \u0c1a\u0c3f\u0c28\u0c4d\u0c28 \u0c38\u0c02\u0c26\u0c47\u0c36\u0c02 \u0c24\u0c30\u0c4d\u0c35\u0c3e\u0c24 \u0c2e\u0c40 \u0c2a\u0c3e\u0c1f \u0c2a\u0c4d\u0c32\u0c47 \u0c05\u0c35\u0c41\u0c24\u0c41\u0c02\u0c26\u0c3f",
            "\u0e40\u0e1e\u0e25\u0e07\u0e02\u0e2d\u0e07\u0e04\u0e38\u0e13\u0e08\u0e30\u0e40\u0e25\u0e48\u0e19\u0e2b\u0e25\u0e31\u0e07\u0e2a\u0e34\u0e49\u0e19\u0e2a\u0e38\u0e14\u0e02\u0e49\u0e2d\u0e04\u0e27\u0e32\u0e21\u0e2a\u0e31\u0e49\u0e19\u0e46 \u0e19\u0e35\u0e49",
            "\"Magpe-play ang kanta mo pagkatapos ng patalastas na 'to\"",
            "\u015eark\u0131n bu k\u0131sa mesajdan sonra \u00e7alacak",
            "\u041f\u0456\u0441\u043d\u044f \u0432\u0456\u0434\u0442\u0432\u043e\u0440\u0438\u0442\u044c\u0441\u044f \u043f\u0456\u0441\u043b\u044f \u0446\u044c\u043e\u0433\u043e \u043a\u043e\u0440\u043e\u0442\u043a\u043e\u0433\u043e \u043f\u043e\u0432\u0456\u0434\u043e\u043c\u043b\u0435\u043d\u043d\u044f",
            "\u0622\u067e \u06a9\u0627 \u06af\u0627\u0646\u0627 \u0627\u0633 \u0645\u062e\u062a\u0635\u0631 \u0645\u06cc\u0633\u062c \u06a9\u06d2 \u0628\u0639\u062f \u067e\u0644\u06d2 \u06c1\u0648\u06af\u0627",
            "B\u00e0i h\u00e1t c\u1ee7a b\u1ea1n s\u1ebd ph\u00e1t sau th\u00f4ng \u0111i\u1ec7p ng\u1eafn n\u00e0y",
            "\u4f60\u7684\u6b4c\u66f2\u5c06\u5728\u6b64\u77ed\u4fe1\u9001\u8fbe\u540e\u64ad\u653e",
            "\u4f60\u7684\u6b4c\u66f2\u6703\u5728\u6b64\u7c21\u77ed\u8a0a\u606f\u7d50\u675f\u5f8c\u64ad\u653e",
            "\u4f60\u7684\u6b4c\u66f2\u5c07\u5728\u9019\u5247\u7c21\u77ed\u8a0a\u606f\u5f8c\u64ad\u653e",
            "Ingoma yakho izodlala ngemva kwalo myalezo omfushane")

    @JvmStatic
    fun getAdStrings(appInfo: AppInfo): List<String> {
        // getPackageIndex yields a code from 1 to 8; the branch below is chosen only by the value
        // ArrayLookup.toIndexUnsafe returns for that code, not by the code itself.
        val index = ArrayLookup.toIndexUnsafe(getPackageIndex(appInfo))

        // Each branch reads its text through Context.getString, so the strings come from the
        // resources of the context's current configuration at the time of the call.
        val context = appInfo.context

        // Every branch returns at least one element: singletonList always gives one, and each
        // asReadOnlyList call receives two or more arguments, so callers never get an empty list
        // here.
        return when (index) {
            0 -> singletonList(context.getString(R.string.accuradio_ad_text))
            1,
            3 -> {
                // The two spotify resource strings come first, followed by every adKeywords entry
                // in order, giving adKeywords.size + 2 elements.
                asReadOnlyList(context.getString(R.string.spotify_ad_string), context.getString(R.string.spotify_ad2), *adKeywords)
            }
            2 -> singletonList(context.getString(R.string.tidal_ad_string))
            // Both branches with two resource strings keep them in the order passed, the first
            // resource at position 0.
            4 -> asReadOnlyList(context.getString(R.string.pandora_ad_string), context.getString(R.string.pandora_ad_string_2))
            5 -> asReadOnlyList(context.getString(R.string.liveOne_ad_string), context.getString(R.string.liveOne_ad_string_2))
            6 -> singletonList(context.getString(R.string.soundcloud_ad_string))
            else -> singletonList("")
        }
    }

    /**
     * A non-empty vararg is wrapped with asList, which gives a fixed-size List backed by the
     * array, so set is allowed but add and remove throw; zero arguments give the shared
     * emptyList().
     */
    @JvmStatic
    fun <T> asReadOnlyList(vararg elements: T): List<T> =
        if (elements.size > 0) elements.asList() else emptyList()

    /**
     * Collections.singletonList returns an immutable one-element list; any attempt to change it
     * throws UnsupportedOperationException.
     */
    @JvmStatic
    fun <T> singletonList(element: T): List<T> = Collections.singletonList(element)

    /**
     * A zero-length array has no slots to write, so one instance can be handed to every caller;
     * copyToArray returns it for empty input instead of allocating.
     */
    @JvmField
    val EMPTY_ARRAY = arrayOfNulls<Any>(0)
    /**
     * Shared zero-length int array; like the two Any? arrays, it holds nothing and cannot be
     * filled.
     */
    @JvmField
    val EMPTY_INTS = IntArray(0)
    @JvmField
    val EMPTY_OBJECTS = arrayOfNulls<Any>(0)

    /**
     * Copies the collection into a new Array<Any?> of exactly as many elements as the iterator
     * actually yields, so a collection whose size and iteration disagree still yields a correctly
     * sized array.
     */
    @JvmStatic
    fun copyToArray(collection: Collection<*>): Array<Any?> {
        // size is only a starting guess for the array length; the loop trusts hasNext, not this
        // number, to decide when to stop.
        val size = collection.size
        if (size == 0) return EMPTY_ARRAY
        val iterator = collection.iterator()
        // Covers a collection that reports a non-zero size but has nothing to iterate; the shared
        // empty array is returned rather than an array of nulls.
        if (!iterator.hasNext()) return EMPTY_ARRAY
        var result = arrayOfNulls<Any>(size)
        var index = 0
        while (true) {
            result[index++] = iterator.next()
            // The array is full; if more elements remain it grows by about half instead of
            // failing. Example: size 4 but six elements, so at index 4 newSize = (4 * 3 + 1) ushr
            // 1 = 6 and the copy holds all six.
            if (index >= result.size) {
                if (!iterator.hasNext()) return result
                // ushr reads the sum as unsigned, so a product that wraps past Int.MAX_VALUE still
                // halves to a sensible length: index 1073741824 gives a negative sum but newSize
                // 1610612736.
                val newSize = (index * 3 + 1).ushr(1)
                // Only when the wrapped sum halves to a value no larger than index is the length
                // pinned to Int.MAX_VALUE - 2; if the array is already that long, OutOfMemoryError
                // is thrown since it cannot grow further.
                result = if (newSize > index)
                    result.copyOf(newSize)
                else {
                    if (index >= Int.MAX_VALUE - 2)
                        throw OutOfMemoryError()
                    result.copyOf(Int.MAX_VALUE - 2)
                }
            } else if (!iterator.hasNext()) {
                // The iterator ended before the array filled, so the array is trimmed to the
                // elements written. Example: size 4 but two elements yields a length-2 copy.
                return result.copyOf(index)
            }
        }
    }

    /**
     * Fills the caller's buffer in place when the collection's size fits, otherwise a new array of
     * the buffer's component type; a null buffer throws NullPointerException before the collection
     * is read.
     */
    @JvmStatic
    fun <T> copyToArrayWithBuffer(collection: Collection<T>, buffer: Array<Any?>?): Array<Any?> {
        if (buffer == null) throw NullPointerException()
        val size = collection.size
        // For an empty collection the buffer itself comes back, with slot 0 cleared when the
        // buffer has one so a reader can tell where the contents end; later slots keep their old
        // values.
        if (size == 0) {
            return buffer.apply {
                if (isNotEmpty()) this[0] = null
            }
        }
        val iterator = collection.iterator()
        if (!iterator.hasNext()) return buffer.apply {
            if (isNotEmpty()) this[0] = null
        }
        @Suppress("UNCHECKED_CAST")
        var result = if (size <= buffer.size) buffer else java.lang.reflect.Array.newInstance(buffer.javaClass.componentType, size) as Array<Any?>
        var index = 0
        while (true) {
            result[index++] = iterator.next()
            if (index >= result.size) {
                if (!iterator.hasNext()) return result
                // Grows exactly as in copyToArray, including the unsigned halving and the cap at
                // Int.MAX_VALUE - 2.
                val newSize = (index * 3 + 1).ushr(1)
                result = if (newSize > index)
                    result.copyOf(newSize)
                else {
                    if (index >= Int.MAX_VALUE - 2)
                        throw OutOfMemoryError()
                    result.copyOf(Int.MAX_VALUE - 2)
                }
            } else if (!iterator.hasNext()) {
                // When the buffer was used, only the slot right after the last element is nulled
                // and the buffer keeps its length. Example: buffer length 5, three elements, so
                // slot 3 becomes null; the else branch guarantees index is below the length here.
                if (result === buffer) {
                    return result.apply {
                        this[index] = null
                    }
                } else return result.copyOf(index)
            }
        }
    }

    /**
     * Requires array[0 until toIndex] sorted ascending and toIndex no larger than array.size.
     * Returns the position of a matching element (any one among duplicates) or the negated
     * insertion point minus one.
     */
    @JvmStatic
    fun binarySearch(array: IntArray, toIndex: Int, key: Int): Int {
        var low = 0
        var high = toIndex - 1

        while (low <= high) {
            // ushr keeps the midpoint non-negative even if low + high exceeds Int.MAX_VALUE.
            val mid = (low + high).ushr(1)
            val midVal = array[mid]

            when {
                midVal < key -> low = mid + 1
                midVal > key -> high = mid - 1
                else -> return mid
            }
        }
        // inv gives -(low) - 1, which is always negative, so a miss never collides with a found
        // index. Example: [2, 5, 9], toIndex 3, key 6 narrows to low 2 and returns -3; toIndex 0
        // returns -1.
        return low.inv()
    }

    // Codes 1-7 stand for the supported players in this order, 8 for any other package
    @JvmStatic
    fun getPackageIndex(appInfo: AppInfo): Int {
        val context = appInfo.context

        // Branch conditions are evaluated one at a time from the top, so each getString call
        // happens only until the first match; a package matching none of the resources costs seven
        // lookups and yields 8. If two resources held the same name, the earlier code would win.
        return when (appInfo.packageName) {
            context.getString(R.string.accuradio_pkg_name) -> 1
            context.getString(R.string.spotify_package_name) -> 2
            context.getString(R.string.tidal_package_name) -> 3
            context.getString(R.string.spotify_lite_package_name) -> 4
            context.getString(R.string.pandora_package_name) -> 5
            context.getString(R.string.liveOne_package_name) -> 6
            context.getString(R.string.soundcloud_package_name) -> 7
            else -> 8
        }
    }
}
