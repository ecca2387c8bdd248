#!/usr/bin/env python3
"""Recomputes build-support/build-list.txt, the files of src/main/java that the build compiles.

    python3 build-support/build-list.py                 # recompute the list, print the counts
    python3 build-support/build-list.py --errors P ...  # one whole-tree pass; print the errors of files under P

It compiles the whole tree the way app/pom.xml does (kotlinc with the Compose and serialization plugins over
the .kt and .java files, then javac), leaves out the files with errors, then the files that fail because of
them, until the rest compiles. stubs/ is always built; an error there stops the run. The class path is that of
android-deps (all AAR classes and the jars) plus android-all; R.java comes from aapt through the Maven build
(a Maven run with no sources in a directory of its own), so run it after the AARs are unpacked (any `mvn test` does that).
"""
import argparse
import fcntl
import os
import re
import shutil
import subprocess
import sys
import tempfile
import time

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, "src", "main", "java")
STUBS = os.path.join(ROOT, "stubs")
LIST = os.path.join(ROOT, "build-support", "build-list.txt")
OTHER = os.path.join(ROOT, "build-support", "other-versions.txt")  # copies of a class that another version holds
M2 = os.path.expanduser("~/.m2/repository")
KOTLIN = "2.2.21"
ANDROID_ALL = "org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar"
COMPILER = [
    f"org/jetbrains/kotlin/kotlin-compiler-embeddable/{KOTLIN}/kotlin-compiler-embeddable-{KOTLIN}.jar",
    f"org/jetbrains/kotlin/kotlin-stdlib/{KOTLIN}/kotlin-stdlib-{KOTLIN}.jar",
    f"org/jetbrains/kotlin/kotlin-script-runtime/{KOTLIN}/kotlin-script-runtime-{KOTLIN}.jar",
    "org/jetbrains/kotlin/kotlin-reflect/1.6.10/kotlin-reflect-1.6.10.jar",
    f"org/jetbrains/kotlin/kotlin-daemon-embeddable/{KOTLIN}/kotlin-daemon-embeddable-{KOTLIN}.jar",
    "org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/1.8.0/kotlinx-coroutines-core-jvm-1.8.0.jar",
    "org/jetbrains/annotations/13.0/annotations-13.0.jar",
]
PLUGINS = [
    f"org/jetbrains/kotlin/kotlin-compose-compiler-plugin-embeddable/{KOTLIN}/kotlin-compose-compiler-plugin-embeddable-{KOTLIN}.jar",
    f"org/jetbrains/kotlin/kotlin-serialization-compiler-plugin-embeddable/{KOTLIN}/kotlin-serialization-compiler-plugin-embeddable-{KOTLIN}.jar",
]
ERROR = re.compile(r"^([^:\s]+\.(?:kt|java)):(\d+)(?::\d+)?: error: (.*)$")
SLOTS = 4


def run(cmd, **kw):
    return subprocess.run(cmd, stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True, **kw)


def locked(name):
    f = open(os.path.join(tempfile.gettempdir(), name), "w")
    fcntl.flock(f, fcntl.LOCK_EX)
    return f


def compile_slot():
    """At most SLOTS whole-tree compiles at once on this machine (each takes several GB)."""
    if os.environ.get("BUILD_LIST_NO_SLOT"):  # a run that must not wait (the one that writes the list)
        return open(os.devnull)
    while True:
        for i in range(SLOTS):
            f = open(os.path.join(tempfile.gettempdir(), f"build-list-slot-{i}.lock"), "w")
            try:
                fcntl.flock(f, fcntl.LOCK_EX | fcntl.LOCK_NB)
                return f
            except OSError:
                f.close()
        time.sleep(5)


def prepare(work):
    """R.java (aapt, through Maven) and the class path, copied into the work directory."""
    with locked("build-list-mvn.lock"):
        nothing = os.path.join(work, "no-sources.txt")
        with open(nothing, "w") as f:
            f.write("no/such/file\n")
        out = run(["mvn", "-B", "-o", "-q", "-pl", "app", "-am", "compile", "-Dapp.build.dir=" + os.path.join(work, "app"),
                   "-Dsubset.includes=" + nothing], cwd=ROOT)
        if out.returncode != 0:
            sys.exit("aapt through Maven failed:\n" + out.stdout[-6000:])
        shutil.copytree(os.path.join(work, "app", "generated-sources", "aapt"), os.path.join(work, "r"))
        # hard links: a later change of the libraries (which rewrites android-deps/target) leaves this run alone
        deps_classes = os.path.join(work, "deps-classes")
        run(["cp", "-al", os.path.join(ROOT, "android-deps", "target", "classes"), deps_classes])
        cp_file = os.path.join(work, "deps-cp.txt")
        out = run(["mvn", "-B", "-o", "-q", "-pl", "android-deps", "dependency:build-classpath",
                   "-Dmdep.outputFile=" + cp_file], cwd=ROOT)
        if out.returncode != 0:
            sys.exit("build-classpath failed:\n" + out.stdout[-6000:])
    jars = [j for j in open(cp_file).read().strip().split(":") if j.endswith(".jar") and "empty.jar" not in j]
    return [deps_classes, os.path.join(M2, ANDROID_ALL)] + jars


def sources(base):
    found = []
    for d, _, files in os.walk(base):
        found += [os.path.join(d, f) for f in files if f.endswith((".kt", ".java"))]
    return sorted(found)


def tree():
    """src/main/java less the other-version copies that build-support/other-versions.txt names."""
    names = [line.split("#")[0].strip() for line in open(OTHER)] if os.path.exists(OTHER) else []
    skip = {os.path.join(SRC, n) for n in names if n}
    return [f for f in sources(SRC) if f not in skip]


def errors_of(output):
    errs = {}
    for line in output.splitlines():
        m = ERROR.match(line)
        if m:
            errs.setdefault(os.path.join(ROOT, m.group(1)), []).append(f"{m.group(2)}: {m.group(3)}")
    return errs


def kotlinc(work, files, cp, out):
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    args = ["-d", out, "-classpath", ":".join(cp), "-jvm-target", "17", "-no-stdlib", "-no-reflect",
            "-module-name", "app", "-nowarn", "-Xnullability-annotations=@android.annotation:warn"]
    args += ["-Xplugin=" + os.path.join(M2, p) for p in PLUGINS]
    argfile = os.path.join(work, "kotlinc.args")
    with open(argfile, "w") as f:
        f.write("\n".join('"%s"' % a for a in args + files))
    compiler = ":".join(os.path.join(M2, j) for j in COMPILER)
    res = run(["java", "-Xmx5g", "-Xss8m", "-cp", compiler, "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler", "@" + argfile], cwd=ROOT)
    return res.returncode, res.stdout


def javac(work, files, cp, out):
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    argfile = os.path.join(work, "javac.args")
    with open(argfile, "w") as f:
        f.write("\n".join('"%s"' % a for a in files))
    res = run(["javac", "-J-Xmx3g", "-d", out, "-cp", ":".join(cp), "--release", "17", "-proc:none", "-nowarn",
               "-encoding", "UTF-8", "-Xmaxerrs", "100000", "-XDshould-stop.ifError=FLOW", "@" + argfile], cwd=ROOT)
    return res.returncode, res.stdout


def first_commit_files():
    root = run(["git", "rev-list", "--max-parents=0", "HEAD"], cwd=ROOT).stdout.split()[-1]
    names = run(["git", "ls-tree", "-r", "--name-only", root, "src/main/java"], cwd=ROOT).stdout.split("\n")
    return {os.path.join(ROOT, n) for n in names if n.endswith((".kt", ".java"))}


DECL = re.compile(r"^(?:(?:public|internal|private|protected|abstract|open|final|sealed|data|enum|inline|value|annotation|"
                  r"static|strictfp|fun|expect|actual)\s+)*(?:class|interface|object|typealias|@interface|enum)\s+(\w+)", re.M)
IMPORT = re.compile(r"^import\s+(?:static\s+)?([\w.]+)", re.M)
PACKAGE = re.compile(r"^package\s+([\w.]+)", re.M)


def declarations_and_imports(files):
    """Top-level type names each file declares (as full names) and the names it imports, read from the text."""
    decl, imports = {}, {}
    for f in files:
        text = open(f, encoding="utf-8", errors="replace").read()
        pkg = PACKAGE.search(text)
        prefix = pkg.group(1) + "." if pkg else ""
        for name in DECL.findall(text):
            decl.setdefault(prefix + name, set()).add(f)
        imports[f] = IMPORT.findall(text)
    return decl, imports


def drop_importers(chosen, decl, imports, why):
    """Leaves out the files that import a type declared only in files already left out: they cannot compile."""
    while True:
        gone = {name for name, where in decl.items() if not where & chosen}
        doomed = set()
        for f in chosen:
            for imp in imports.get(f, ()):
                parts = imp.split(".")
                hit = [".".join(parts[:i]) for i in range(2, len(parts) + 1) if ".".join(parts[:i]) in gone]
                if hit:
                    doomed.add(f)
                    why.setdefault(f, f"imports {hit[0]}, which is out of the build")
                    break
        if not doomed:
            return chosen
        chosen = chosen - doomed


def fixpoint(work, cp, start):
    r_files = sources(os.path.join(work, "r"))
    chosen = set(tree())
    if start:
        chosen &= {os.path.join(SRC, line.strip()) for line in open(start) if line.strip()}
    kout, jout = os.path.join(work, "kotlin"), os.path.join(work, "java")
    why = {f: "another version's copy, named in build-support/other-versions.txt" for f in set(sources(SRC)) - set(tree())}
    decl, imports = declarations_and_imports(sorted(chosen))

    def report(tool, count, errs):
        print(f"round {rounds}: {tool} on {count} files: {len(errs)} with errors", flush=True)
        if 0 < len(errs) <= 5:
            print("".join(f"  {os.path.relpath(f, ROOT)}:{e[0]}\n" for f, e in errs.items()), end="")

    def leave_out(errs):
        why.update((f, e[0]) for f, e in errs.items())
        return drop_importers(chosen - set(errs), decl, imports, why)

    rounds = 0
    while True:
        rounds += 1
        chosen = {f for f in chosen if os.path.exists(f)}  # a file removed while this runs
        stubs = sources(STUBS)
        files = sorted(chosen) + stubs + r_files
        code, output = kotlinc(work, files, cp, kout)
        errs = errors_of(output)
        report("kotlinc", len(chosen), errs)
        if code == 0 or errs:
            bad_stubs = [f for f in errs if f.startswith(STUBS)]
            if bad_stubs:
                sys.exit("errors in stubs/:\n" + "\n".join(f"{f}: {e[0]}" for f, e in errs.items() if f in bad_stubs))
            if errs:
                chosen = leave_out(errs)
                continue
        elif "FileNotFoundException" in output or "source file or directory not found" in output:
            continue
        else:
            sys.exit("kotlinc failed without file errors:\n" + output[-6000:])
        java = [f for f in files if f.endswith(".java")]
        code, output = javac(work, java, cp + [kout], jout)
        errs = errors_of(output)
        report("javac", len(java), errs)
        if errs:
            bad_other = [f for f in errs if not f.startswith(SRC)]
            if bad_other:
                sys.exit("javac errors outside src/main/java:\n" + "\n".join(f"{f}: {errs[f][0]}" for f in bad_other))
            chosen = leave_out(errs)
            continue
        if code != 0:
            sys.exit("javac failed without file errors:\n" + output[-6000:])
        return chosen, why


def main():
    ap = argparse.ArgumentParser(description=__doc__, formatter_class=argparse.RawDescriptionHelpFormatter)
    ap.add_argument("--errors", nargs="+", metavar="PREFIX", help="paths under src/main/java, or stubs/")
    ap.add_argument("--keep", action="store_true", help="keep the work directory")
    ap.add_argument("--start", metavar="LIST", help="start from the files of this list, not the whole tree")
    opts = ap.parse_args()
    work = tempfile.mkdtemp(prefix="build-list-")
    try:
        cp = prepare(work)
        with compile_slot():
            if opts.errors:
                show_errors(work, cp, opts.errors)
            else:
                write_list(*fixpoint(work, cp, opts.start), reasons=not opts.start)
    finally:
        if opts.keep:
            print("work directory:", work)
        else:
            shutil.rmtree(work, ignore_errors=True)


def show_errors(work, cp, prefixes):
    wanted = tuple(os.path.join(ROOT, p) if p.startswith("stubs") else os.path.join(SRC, p) for p in prefixes)
    files = tree() + sources(STUBS) + sources(os.path.join(work, "r"))
    _, output = kotlinc(work, files, cp, os.path.join(work, "kotlin"))
    kerrs = errors_of(output)
    last_good = os.path.join(ROOT, "app", "target", "classes")
    _, output = javac(work, [f for f in files if f.endswith(".java")], cp + [last_good], os.path.join(work, "java"))
    jerrs = errors_of(output)
    for tool, errs in (("kotlinc", kerrs), ("javac", jerrs)):
        mine = {f: e for f, e in errs.items() if f.startswith(wanted)}
        print(f"== {tool}: {sum(map(len, errs.values()))} errors in {len(errs)} files of the tree; "
              f"{sum(map(len, mine.values()))} in {len(mine)} files under the prefixes")
        for f in sorted(mine):
            for e in mine[f]:
                print(f"{os.path.relpath(f, ROOT)}:{e}")


def write_list(chosen, why, reasons):
    first = {f for f in first_commit_files() if os.path.exists(f)}  # A.N pieces merged into A are gone
    if reasons:  # a run that started from a list knows no reason for the files it never tried
        write_out_of_build(first - chosen, why)
    with open(LIST, "w") as f:
        f.write("".join(os.path.relpath(p, SRC) + "\n" for p in sorted(chosen)))
    inside = len(first & chosen)
    print(f"build list: {len(chosen)} files ({len(chosen - first)} added since the first commit)")
    print(f"first-commit files: {inside} in the build, {len(first) - inside} out")


def write_out_of_build(out, why):
    """build-support/out-of-build.txt: the first-commit files left out, by folder, with the first error of each."""
    lines = ["# First-commit files of src/main/java that are out of the build, by folder, each with the first",
             "# compiler error that left it out (written by build-support/build-list.py).", ""]
    folders = {}
    for f in sorted(out):
        folders.setdefault(os.path.dirname(os.path.relpath(f, SRC)), []).append(f)
    for folder, files in sorted(folders.items()):
        lines.append(f"{folder}/ ({len(files)})")
        for f in files:
            reason = re.sub(r"\s+", " ", why.get(f, "depends on files that are out")).strip()[:160]
            lines.append(f"  {os.path.basename(f)}: {reason}")
    with open(os.path.join(ROOT, "build-support", "out-of-build.txt"), "w") as f:
        f.write("\n".join(lines) + "\n")


if __name__ == "__main__":
    main()
