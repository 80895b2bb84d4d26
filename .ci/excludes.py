#!/usr/bin/env python3
"""Recomputes each module's <excludes> list: the source files that do not compile yet.

Compiles a module's src/main/java plus its stubs with javac, drops every file that javac
reports an error in, and repeats until the rest compiles; then writes the dropped files
between the EXCLUDES markers of the module's pom.xml.  Run from the project root after
`mvn -q -N install` and with the external classpath in .ci/cp-<module>.txt, made by
`mvn dependency:build-classpath` (see README).  Usage: .ci/excludes.py [--dry] [module ...]
(--dry prints the list instead of writing it; EXCL_OUT names the folder for the classes, /tmp/excl-out by default)
"""
import os, re, subprocess, sys, tempfile

OUT = os.environ.get("EXCL_OUT", "/tmp/excl-out")
DRY = "--dry" in sys.argv

MODULES = [("002_de", []), ("003_milestonestacking", ["002_de"]), ("001_de", ["002_de"])]
ERR = re.compile(r"^(/[^:]+\.java):\d+: error:", re.M)
PIECE = re.compile(r"\.\d+\.java$")

def sources(root):
    out = []
    for d, _, fs in os.walk(root):
        out += [os.path.join(d, f) for f in fs if f.endswith(".java")]
    return sorted(out)

def compile_set(files, cp, outdir):
    with tempfile.NamedTemporaryFile("w", suffix=".args", delete=False) as a:
        a.write("\n".join('"%s"' % f for f in files))
    r = subprocess.run(["javac", "-nowarn", "-encoding", "UTF-8", "--release", "17", "-Xmaxerrs", "100000",
                        "-proc:none", "-implicit:none", "-d", outdir, "-cp", cp, "@" + a.name],
                       capture_output=True, text=True)
    os.unlink(a.name)
    return set(ERR.findall(r.stdout + r.stderr))

def run(module, deps, top):
    src = os.path.join(top, module, "src/main/java")
    stubs = [f for f in sources(os.path.join(top, "stubs", module))]
    cpfile = os.path.join(top, ".ci", "cp-%s.txt" % module)
    cp = open(cpfile).read().strip() if os.path.exists(cpfile) else ""
    cp = ":".join([os.path.join(OUT, d) for d in deps] + [cp])
    files = [f for f in sources(src) if not PIECE.search(f)]
    out = os.path.join(OUT, module)
    subprocess.run(["rm", "-rf", out]); os.makedirs(out)
    dropped = set(f for f in sources(src) if PIECE.search(f))
    while True:
        bad = compile_set(stubs + files, cp, out)
        if not bad:
            break
        if any(b in stubs for b in bad):
            print("stub files do not compile:", sorted(b for b in bad if b in stubs)); sys.exit(1)
        dropped |= bad
        files = [f for f in files if f not in bad]
        print("%s: %d files out, %d in" % (module, len(dropped), len(files)), flush=True)
    rel = sorted(os.path.relpath(f, src) for f in dropped)
    test = os.path.join(top, module, "src/test/java")
    junit = ":".join(os.path.expanduser(j) for j in ["~/.m2/repository/junit/junit/4.13.2/junit-4.13.2.jar",
                                                   "~/.m2/repository/org/hamcrest/hamcrest-core/1.3/hamcrest-core-1.3.jar"])
    tests, tdropped = sources(test), set()
    while tests:
        subprocess.run(["rm", "-rf", out + "-test"])
        bad = compile_set(tests, ":".join([out, cp, junit]), out + "-test")
        if not bad:
            break
        tdropped |= bad
        tests = [f for f in tests if f not in bad]
    trel = sorted(os.path.relpath(f, test) for f in tdropped)
    if DRY:
        print("\n".join(rel + ["test: " + t for t in trel])); print("%s: %d of %d files left out" % (module, len(rel), len(sources(src)))); return
    pom = os.path.join(top, module, "pom.xml")
    text = open(pom).read()
    ind = " " * 12
    block = "".join("%s<exclude>%s</exclude>\n" % (ind, r) for r in rel)
    text = re.sub(r"(<!-- EXCLUDES-BEGIN -->\n).*?(\s*<!-- EXCLUDES-END -->)",
                  lambda m: m.group(1) + block + m.group(2).lstrip("\n").rjust(len(m.group(2).lstrip("\n"))), text, flags=re.S)
    block = "".join("%s<testExclude>%s</testExclude>\n" % (ind, r) for r in trel)
    text = re.sub(r"(<!-- TEST-EXCLUDES-BEGIN -->\n).*?(\s*<!-- TEST-EXCLUDES-END -->)",
                  lambda m: m.group(1) + block + m.group(2).lstrip("\n").rjust(len(m.group(2).lstrip("\n"))), text, flags=re.S)
    open(pom, "w").write(text)
    print("%s: %d of %d files left out, %d tests" % (module, len(rel), len(sources(src)), len(trel)))

top = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
want = [a for a in sys.argv[1:] if a != "--dry"]
for m, deps in MODULES:
    if not want or m in want:
        run(m, deps, top)
