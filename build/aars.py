#!/usr/bin/env python3
"""Makes the AARs usable by javac and Robolectric, and the module's own R.

Maven puts no AAR on a class path: each AAR that copy-dependencies left in <target>/aars has its
classes.jar unpacked into <target>/classes and its R class written from its R.txt. Debian's aapt
makes the module's R (package app.callback) from src/main/res.
"""
import os, re, subprocess, sys, zipfile, io

target = sys.argv[1]
gen = os.path.join(target, "generated-sources", "r")
classes = os.path.join(target, "classes")
os.makedirs(gen, exist_ok=True)
os.makedirs(classes, exist_ok=True)

ids = {}
types = {}

def resource_id(kind, name):
    """Library R.txt values are placeholders (often 0): each resource gets one application id."""
    if (kind, name) not in ids:
        types.setdefault(kind, len(types) + 1)
        ids[(kind, name)] = 0x7f000000 | types[kind] << 16 | len(ids)
    return ids[(kind, name)]

def write_r(package, rtxt):
    kinds = {}
    for line in rtxt.splitlines():
        m = re.match(r"(int\[\]|int) (\w+) (\w+) (.*)", line.strip())
        if m:
            kinds.setdefault(m.group(2), []).append((m.group(1), m.group(3), m.group(4)))
    out = ["package %s;" % package, "", "public final class R {"]
    for kind, fields in sorted(kinds.items()):
        out.append("  public static final class %s {" % kind)
        for t, n, v in fields:
            if kind == "styleable" and t == "int[]":
                values = re.findall(r"0x[0-9a-fA-F]+", v)
                children = {int(cv): cn[len(n) + 1:] for ct, cn, cv in fields if ct == "int" and cn.startswith(n + "_")}
                v = "{ %s }" % ", ".join(x if int(x, 16) >> 24 == 1 else "0x%x" % resource_id("attr", children.get(i, x))
                                         for i, x in enumerate(values))
            elif kind != "styleable":
                v = "0x%x" % resource_id(kind, n)
            out.append("    public static %s %s = %s;" % (t, n, v))
        out.append("  }")
    out.append("}")
    folder = os.path.join(gen, *package.split("."))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "R.java"), "w") as f:
        f.write("\n".join(out) + "\n")

aars = os.path.join(target, "aars")
for name in sorted(os.listdir(aars)) if os.path.isdir(aars) else []:
    with zipfile.ZipFile(os.path.join(aars, name)) as aar:
        names = aar.namelist()
        if "classes.jar" in names:
            with zipfile.ZipFile(io.BytesIO(aar.read("classes.jar"))) as jar:
                for entry in jar.namelist():
                    if entry.endswith(".class"):
                        jar.extract(entry, classes)
        manifest = aar.read("AndroidManifest.xml").decode("utf-8")
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        if "R.txt" in names:
            write_r(package, aar.read("R.txt").decode("utf-8"))

subprocess.run(["aapt", "package", "-f", "-m", "-J", gen, "--custom-package", "app.callback",
                "-M", "src/main/AndroidManifest.xml", "-S", "src/main/res",
                "-I", "/usr/share/android-framework-res/framework-res.apk"], check=True)
