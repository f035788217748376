#!/usr/bin/env python3
"""Android steps of the Maven build (run by exec-maven-plugin at generate-sources).

1. Unpacks the AARs that copy-dependencies left in target/aars: classes into target/classes
   (androidx.test:monitor into target/test-classes), res into target/libres with the fixups that
   Debian's aapt1 needs.
2. Writes target/res-gen/values/{ids,public}.xml from the first commit's R.java files, so that the
   resources apk keeps their numeric ids.
3. Links the resources with aapt into target/resources.apk and writes R classes for every library
   package from its R.txt with the app's ids.
4. Copies src/main/java and stubs/ less the pom's excludes to target/src-main, the folder that
   is compiled.
5. Writes com/android/tools/test_config.properties for Robolectric.
Usage: android.py BASEDIR EXCLUDES (comma-separated Ant patterns)
"""
import glob, os, re, shutil, struct, subprocess, sys, zipfile

base, excludes = sys.argv[1], [e.strip() for e in sys.argv[2].split(",") if e.strip()]
T = os.path.join(base, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
R_FILES = ["src/main/java/com/mitenia/hybridft/R.java",
           "src/main/java/com/github/alrono/imagepicker/R.java"]


def unpack_aars():
    stamp = os.path.join(T, "aars.unpacked")
    if os.path.exists(stamp):
        return
    for aar in sorted(glob.glob(os.path.join(T, "aars", "*.aar"))):
        name = os.path.basename(aar)[:-4]
        dest = os.path.join(T, "test-classes" if name.startswith("monitor-") else "classes")
        with zipfile.ZipFile(aar) as z:
            for entry in z.namelist():
                if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                    with z.open(entry) as f, zipfile.ZipFile(f) as jar:
                        for n in jar.namelist():
                            if not n.endswith("/") and n != "META-INF/MANIFEST.MF":
                                jar.extract(n, dest)
                elif entry.startswith("res/") or entry in ("R.txt", "AndroidManifest.xml"):
                    z.extract(entry, os.path.join(T, "libres", name))
        fix_res(os.path.join(T, "libres", name, "res"))
    open(stamp, "w").close()


def fix_res(res):
    if not os.path.isdir(res):
        return
    for d in os.listdir(res):
        m = re.search(r"-v(\d+)", d)
        if m and int(m.group(1)) >= 30:
            shutil.rmtree(os.path.join(res, d))
    paths = glob.glob(os.path.join(res, "*", "*.xml"))
    percent = set()
    for path in paths:
        percent |= set(re.findall(r"<dimen name=\"([^\"]+)\">-?[\d.]+%</dimen>", open(path, encoding="utf-8").read()))
    for path in paths:
        text = open(path, encoding="utf-8").read()
        new = re.sub(r"<id name=\"([^\"]+)\"\s*/>", r'<item type="id" name="\1"/>', text)
        new = re.sub(r"<dimen name=\"([^\"]+)\">(-?[\d.]+)%</dimen>",
                     r'<item name="\1" type="fraction">\2%</item>', new)
        new = re.sub(r"<attr [^>]*name=\"android:[^>]*>",
                     lambda m: re.sub(r'\s+format="[^"]*"', "", m.group(0)), new)
        for name in percent:
            new = re.sub(rf"@dimen/{name}\b", f"@fraction/{name}", new)
        if "/layout" in path or "/xml" in path or "/menu" in path:
            new = new.replace('"@id/', '"@+id/')
        if new != text:
            open(path, "w", encoding="utf-8").write(new)


def r_java_values():
    """(type, name) -> id from the first commit's R.java files."""
    out = {}
    for rel in R_FILES:
        cls = None
        for line in open(os.path.join(base, rel), encoding="utf-8"):
            m = re.match(r"\s*public static final class (\w+)", line)
            if m:
                cls = m.group(1)
                continue
            m = re.match(r"\s*public static (?:final )?int (\w+) = (0x[0-9a-fA-F]+|\d+);", line)
            if m and cls != "styleable":
                out[(cls, m.group(1))] = int(m.group(2), 0)
    return out


def defined_resources(res):
    """(type, name) of what res/ defines."""
    found = set()
    for d in os.listdir(res) if os.path.isdir(res) else []:
        kind = d.split("-")[0]
        for f in glob.glob(os.path.join(res, d, "*")):
            if kind != "values":
                found.add((kind, os.path.basename(f).split(".")[0]))
                continue
            text = open(f, encoding="utf-8").read()
            for tag, attrs in re.findall(r"<(\w[\w-]*)\s+([^>]*?)/?>", text):
                name = re.search(r'\bname="([^"]+)"', attrs)
                if not name:
                    continue
                t = re.search(r'\btype="([^"]+)"', attrs)
                kind2 = {"string-array": "array", "integer-array": "array", "array": "array",
                         "declare-styleable": None, "enum": None, "flag": None}.get(tag, tag)
                if tag == "item":
                    kind2 = t.group(1) if t else None
                if kind2 and not (tag == "attr" and ":" in name.group(1)):
                    found.add((kind2, name.group(1).replace(".", "_")))
    return found


def write_public(res_dirs, gen):
    values = r_java_values()
    defined = set()
    for r in res_dirs:
        defined |= defined_resources(r)
    os.makedirs(os.path.join(gen, "values"), exist_ok=True)
    ids = sorted(n for (t, n) in values if t == "id")
    with open(os.path.join(gen, "values", "ids.xml"), "w") as f:
        f.write("<resources>\n" + "".join(f'<item type="id" name="{n}"/>\n' for n in ids) + "</resources>\n")
    names = {}
    for r in res_dirs:
        for d in os.listdir(r) if os.path.isdir(r) else []:
            if d.split("-")[0] == "values":
                for f in glob.glob(os.path.join(r, d, "*.xml")):
                    for m in re.finditer(r'<style name="([^"]+)"', open(f, encoding="utf-8").read()):
                        names[("style", m.group(1).replace(".", "_"))] = m.group(1)
    with open(os.path.join(gen, "values", "public.xml"), "w") as f:
        f.write("<resources>\n")
        for (t, n), v in sorted(values.items(), key=lambda kv: kv[1]):
            if t == "id" or (t, n) in defined:
                f.write(f'<public type="{t}" name="{names.get((t, n), n)}" id="0x{swap(v):08x}"/>\n')
        f.write("</resources>\n")


# aapt1 insists that attr is the package's first type (id 1), while the first commit's R.java,
# made by aapt2, gives anim type 1 and attr type 4. The build links with the two type ids swapped,
# then swaps them back in the apk and in R.txt.
SWAP = {0x7f01: 0x7f04, 0x7f04: 0x7f01}
REF_TYPES = (0x01, 0x02, 0x07, 0x08)


def swap(v):
    return (SWAP[v >> 16] << 16) | (v & 0xFFFF) if v >> 16 in SWAP else v


def patch_value(b, at):
    """Res_value at offset at: size u16, res0 u8, dataType u8, data u32."""
    if b[at + 3] in REF_TYPES:
        struct.pack_into("<I", b, at + 4, swap(struct.unpack_from("<I", b, at + 4)[0]))


def patch_arsc(b):
    pos = struct.unpack_from("<H", b, 2)[0]
    while pos < len(b):
        ctype, hsize, csize = struct.unpack_from("<HHI", b, pos)
        if ctype == 0x0200:
            type_strings = struct.unpack_from("<I", b, pos + 8 + 4 + 256)[0]
            sp = pos + type_strings
            offsets = sp + struct.unpack_from("<H", b, sp + 2)[0]
            o0, o3 = struct.unpack_from("<I", b, offsets)[0], struct.unpack_from("<I", b, offsets + 12)[0]
            struct.pack_into("<I", b, offsets, o3)
            struct.pack_into("<I", b, offsets + 12, o0)
            sub = pos + hsize
            while sub < pos + csize:
                stype, shsize, ssize = struct.unpack_from("<HHI", b, sub)
                if stype in (0x0201, 0x0202) and b[sub + 8] in (1, 4):
                    b[sub + 8] = 5 - b[sub + 8]
                if stype == 0x0201:
                    count, start = struct.unpack_from("<II", b, sub + 12)
                    for i in range(count):
                        off = struct.unpack_from("<I", b, sub + shsize + 4 * i)[0]
                        if off == 0xFFFFFFFF:
                            continue
                        e = sub + start + off
                        esize, flags = struct.unpack_from("<HH", b, e)
                        if flags & 1:
                            parent, n = struct.unpack_from("<II", b, e + 8)
                            struct.pack_into("<I", b, e + 8, swap(parent))
                            m = e + esize
                            for _ in range(n):
                                struct.pack_into("<I", b, m, swap(struct.unpack_from("<I", b, m)[0]))
                                patch_value(b, m + 4)
                                m += 12
                        else:
                            patch_value(b, e + esize)
                sub += ssize
        pos += csize


def patch_xml(b):
    pos = struct.unpack_from("<H", b, 2)[0]
    while pos < len(b):
        ctype, hsize, csize = struct.unpack_from("<HHI", b, pos)
        if ctype == 0x0180:
            for at in range(pos + hsize, pos + csize, 4):
                struct.pack_into("<I", b, at, swap(struct.unpack_from("<I", b, at)[0]))
        elif ctype == 0x0102:
            ext = pos + hsize
            start, size, count = struct.unpack_from("<HHH", b, ext + 8)
            for i in range(count):
                patch_value(b, ext + start + i * size + 12)
        elif ctype == 0x0104:
            patch_value(b, pos + hsize + 4)
        pos += csize


def swap_apk(apk):
    with zipfile.ZipFile(apk) as z:
        entries = [(i, bytearray(z.read(i.filename))) for i in z.infolist()]
    with zipfile.ZipFile(apk, "w") as z:
        for info, data in entries:
            if info.filename == "resources.arsc":
                patch_arsc(data)
            elif info.filename.endswith(".xml") and data[:2] == b"\x03\x00":
                patch_xml(data)
            z.writestr(info, bytes(data))


def aapt():
    res_gen = os.path.join(T, "res-gen")
    app_res = os.environ.get("APP_RES", os.path.join(base, "src/main/res"))
    libs = sorted(glob.glob(os.path.join(T, "libres", "*", "res")))
    write_public([app_res], res_gen)
    rdir = os.path.join(T, "aapt-r")
    shutil.rmtree(rdir, ignore_errors=True)
    os.makedirs(rdir)
    cmd = ["aapt", "package", "-f", "--auto-add-overlay", "--no-version-vectors", "-M",
           os.path.join(base, "src/main/AndroidManifest.xml"), "-I", FRAMEWORK,
           "-F", os.path.join(T, "resources.apk"), "-J", rdir, "--output-text-symbols", rdir,
           "-S", res_gen]
    if os.path.isdir(app_res):
        cmd += ["-S", app_res]
    for lib in libs:
        cmd += ["-S", lib]
    assets = os.path.join(base, "src/main/assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    subprocess.run(cmd, check=True)
    swap_apk(os.path.join(T, "resources.apk"))
    symbols = {}
    rtxt = os.path.join(rdir, "R.txt")
    lines = [re.sub(r"0x[0-9a-f]{8}", lambda m: f"0x{swap(int(m.group(0), 16)):08x}", l) for l in open(rtxt)]
    open(rtxt, "w").writelines(lines)
    for line in lines:
        parts = line.split(" ", 3)
        symbols[(parts[1], parts[2])] = parts[3].strip()
    gen = os.path.join(T, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    for lib in libs:
        lib_dir = os.path.dirname(lib)
        rtxt = os.path.join(lib_dir, "R.txt")
        manifest = os.path.join(lib_dir, "AndroidManifest.xml")
        if not os.path.exists(rtxt) or not os.path.exists(manifest):
            continue
        pkg = re.search(r'package="([^"]+)"', open(manifest).read()).group(1)
        write_r(gen, pkg, rtxt, symbols)
    # The in-app message SDK's R holds every resource of the app, as a library module's R would.
    write_r(gen, "com.cyvotia.core", os.path.join(rdir, "R.txt"), symbols)


def write_r(gen, pkg, rtxt, symbols):
    classes = {}
    for line in open(rtxt):
        parts = line.split(" ", 3)
        if len(parts) < 4:
            continue
        jtype, typ, name = parts[0], parts[1], parts[2]
        value = symbols.get((typ, name))
        if value is None:
            continue
        if jtype == "int[]":
            classes.setdefault(typ, []).append(f"public static final int[] {name} = {value};")
        else:
            classes.setdefault(typ, []).append(f"public static final int {name} = {value};")
    path = os.path.join(gen, *pkg.split("."), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w") as f:
        f.write(f"package {pkg};\npublic final class R {{\n")
        for typ, fields in sorted(classes.items()):
            f.write(f"public static final class {typ} {{\n" + "\n".join(fields) + "\n}\n")
        f.write("}\n")


def ant_match(path, pattern):
    rx = re.escape(pattern).replace(r"\*\*/", "(?:.*/)?").replace(r"\*\*", ".*").replace(r"\*", "[^/]*")
    return re.fullmatch(rx, path) is not None


def copy_sources():
    """src/main/java and stubs/ less the excludes (stubs/ patterns start with "stubs/")."""
    dest = os.path.join(T, "src-main")
    shutil.rmtree(dest, ignore_errors=True)
    for root_dir, prefix in (("src/main/java", ""), ("stubs", "stubs/")):
        src = os.path.join(base, root_dir)
        for root, _, files in os.walk(src):
            for f in files:
                rel = os.path.relpath(os.path.join(root, f), src)
                if not any(ant_match(prefix + rel, p) for p in excludes):
                    os.makedirs(os.path.join(dest, os.path.dirname(rel)), exist_ok=True)
                    shutil.copy2(os.path.join(root, f), os.path.join(dest, rel))


def test_config():
    d = os.path.join(T, "test-classes", "com", "android", "tools")
    os.makedirs(d, exist_ok=True)
    assets = os.path.join(base, "src/main/assets")
    with open(os.path.join(d, "test_config.properties"), "w") as f:
        f.write(f"android_merged_manifest={os.path.join(base, 'src/main/AndroidManifest.xml')}\n"
                f"android_resource_apk={os.path.join(T, 'resources.apk')}\n"
                f"android_merged_assets={assets}\n"
                "android_custom_package=com.mitenia.hybridft\n")


unpack_aars()
aapt()
copy_sources()
test_config()
