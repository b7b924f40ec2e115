#!/usr/bin/env python3
"""Recomputes build/excluded.txt, from the repo root: python3 build/relist.py [-v]
Every file under src/main/java that compiles (kotlinc + javac, with stubs/ and aapt's R) is in the
build, the rest out; the files named in build/keep-out.txt stay out. It drops the files that fail
and compiles again until none fails. -v prints the first error of each file left out."""
import os, re, subprocess, sys, shutil, hashlib, glob
repo = os.getcwd(); root = os.path.join(repo, 'src/main/java')
W = '/tmp/relist-' + hashlib.md5(repo.encode()).hexdigest()[:8]
shutil.rmtree(W, ignore_errors=True); os.makedirs(W)
subprocess.run(['mvn', '-q', '-B', 'dependency:build-classpath', '-Dmdep.outputFile=' + W + '/cp.txt', '-Dmdep.includeScope=compile'], check=True, capture_output=True)
cp = open(W + '/cp.txt').read().strip()
# the build's first steps unpack the served AARs (their classes.jar) and make every R with aapt
subprocess.run(['mvn', '-q', '-B', 'generate-sources'], check=True, capture_output=True)
cp += ''.join(':' + j for j in sorted(glob.glob(repo + '/target/aars/*/classes.jar')))
kver = re.search(r'<kotlin.version>(.*?)</kotlin.version>', open('pom.xml').read()).group(1)
open(W + '/kpom.xml', 'w').write('<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>k</artifactId>'
    '<version>1</version><dependencies><dependency><groupId>org.jetbrains.kotlin</groupId>'
    '<artifactId>kotlin-compiler-embeddable</artifactId><version>' + kver + '</version></dependency></dependencies></project>')
subprocess.run(['mvn', '-q', '-B', '-f', W + '/kpom.xml', 'dependency:build-classpath', '-Dmdep.outputFile=' + W + '/kcp.txt'], check=True, capture_output=True)
kcp = open(W + '/kcp.txt').read().strip()
extra = [repo + '/target/generated-sources/r'] + ([repo + '/stubs'] if os.path.isdir('stubs') else [])
keep = set()
if os.path.exists('build/keep-out.txt'):
    keep = set(l.strip() for l in open('build/keep-out.txt') if l.strip() and not l.startswith('#'))
allf = []
for d, _, fs in os.walk(root):
    for f in fs:
        if f.endswith(('.java', '.kt')):
            allf.append(os.path.relpath(os.path.join(d, f), root))
ex = []
for e in extra:
    for d, _, fs in os.walk(e):
        ex += [os.path.join(d, f) for f in fs if f.endswith(('.java', '.kt'))]
cand = set(allf) - keep
first_err = {}
def note(p, line):
    first_err.setdefault(p, line)
par = os.path.expanduser('~/.m2/repository/org/jetbrains/kotlin/kotlin-parcelize-compiler/%s/kotlin-parcelize-compiler-%s.jar' % (kver, kver))
it = 0
while True:
    it += 1
    bad = set()
    kout = W + '/kout'; shutil.rmtree(kout, ignore_errors=True); os.makedirs(kout)
    srcs = [os.path.join(root, f) for f in sorted(cand)] + ex
    r = subprocess.run(['java', '-cp', kcp, 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', '-no-stdlib', '-no-reflect',
        '-cp', cp, '-d', kout, '-jvm-target', '17', '-nowarn', '-Xplugin=' + par] + srcs, capture_output=True, text=True, cwd=W)
    out = r.stdout + r.stderr
    open(W + '/klog', 'w').write(out)
    for m in re.finditer(r'^(?:e: )?(?:file://)?(\S+?\.(?:kt|java)):\d+:\d+:? error.*$', out, re.M):
        p = os.path.abspath(os.path.join(W, m.group(1)))
        if p.startswith(root + '/'):
            rel = os.path.relpath(p, root); bad.add(rel); note(rel, m.group(0))
        else:
            print('ERROR outside src/main/java:', m.group(0))
    if r.returncode != 0 and not bad:
        print(out[-4000:]); sys.exit(1)
    if not bad:
        jout = W + '/jout'; shutil.rmtree(jout, ignore_errors=True); os.makedirs(jout)
        open(W + '/jsrc', 'w').write('\n'.join([os.path.join(root, f) for f in sorted(cand) if f.endswith('.java')] + [e for e in ex if e.endswith('.java')]))
        r = subprocess.run(['javac', '-nowarn', '-Xmaxerrs', '100000', '-proc:none', '-encoding', 'UTF-8', '-d', jout, '-cp', cp + ':' + kout, '@' + W + '/jsrc'], capture_output=True, text=True)
        out = r.stdout + r.stderr
        open(W + '/jlog', 'w').write(out)
        for m in re.finditer(r'^(\S+?\.java):\d+: error.*$', out, re.M):
            p = os.path.abspath(m.group(1))
            if p.startswith(root + '/'):
                rel = os.path.relpath(p, root); bad.add(rel); note(rel, m.group(0))
            else:
                print('ERROR outside src/main/java:', m.group(0))
        if r.returncode != 0 and not bad:
            print(out[-4000:]); sys.exit(1)
    print('pass', it, 'in', len(cand), 'dropped', len(bad), flush=True)
    if not bad: break
    cand -= bad
excl = sorted(set(allf) - cand)
open('build/excluded.txt', 'w').write(''.join(p + '\n' for p in excl))
print('in the build:', len(cand), 'excluded:', len(excl))
if '-v' in sys.argv:
    for p in excl:
        if p in first_err: print(first_err[p][:300])
